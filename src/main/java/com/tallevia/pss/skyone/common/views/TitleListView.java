/*
 * Horizontal strip of title items built from a BaseAdapter. rebuildItems asks the adapter for each
 * view, reusing earlier ones as convert views, attaches one shared click listener and appends
 * optional divider images between items. Every public add and remove method throws, so children
 * enter only through addItemView and leave only through removeAllItemViews. onMeasure either
 * splits availableWidth evenly over columnCount items or lets items take their natural width, then
 * adds divider widths and margins and reports one item's pitch to the size listener.
 * setSelectedIndex keeps one item in the selected state and notifies the selection listener.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平排列的标题列表，子视图来自适配器，不支持直接增删子视图
 *
 *
 */
public class TitleListView extends LinearLayout {

	/**
	 * 布局模式：按等分数目平分可用宽度
	 */
	private static final int FIXED_ITEM_AVERAGE = 1;

	/**
	 * 布局模式：item宽度自适应
	 */
	private static final int FLOAT_ITEM_WIDTH = 2;

	/**
	 * 分割线的图片资源ID，不大于0时不显示分割线
	 */
	private transient int dividerDrawable = -1;
	
	/**
	 * 针对各项配置等分，此属性设置等分数目,默认是6
	 * 
	 */
	private transient int columnCount = 6;
	
	/**
	 * 等分的布局模式
	 * 
	 */
	private transient int layoutMode = 2;

	/**
	 * 当前选中的项,-1表示未选中任何项
	 */
	private transient int selectedIndex = -1;
	
	/**
	 * 是否显示结尾处的分隔线
	 */
	private transient boolean showLastDivider;
	
	/**
	 * 分割线的宽度
	 */
	private transient int dividerWidth;
	
	/**
	 * 每个item的宽度
	 * 
	 */
	private transient int itemWidth;
	
	/**
	 * 此容器可用的宽度，默认0，没设置过就是wrap_content
	 */
	private transient int availableWidth;
	
	/**
	 * item的个数
	 */
	private transient int itemCount;
	
	/**
	 * 关联的选中监听器
	 */
	private transient OnScrollPositionListener itemSelectListener;

	/**
	 * 关联的容器大小改变的监听器
	 */
	private transient OnPositionChangeListener sizeListener;

	/**
	 * Called after each layout pass, once LinearLayout has positioned the children.
	 */
	private OnUpdateListener layoutListener;

    /**
     * item点击的回调监听器
     */
    OnTitleItemClickListener touchListener; 

    /**
     * item的点击监听
     */
	private transient OnClickListener itemClickListener = new TitleClickListener(this);

	/**
	 * 适配器数据变化的观察者
	 */
    private transient DataSetObserver dataObserver = new TitleDataObserver(this);

	/**
	 * 适配器
	 */
	private transient BaseAdapter adapter;
	
	/**
	 * 所有的item视图集合，这个集合仅仅是针对Adapter中获取的视图，间隔视图不包含在内
	 */
	transient List<View> itemViews = new ArrayList<View>();

	/**
	 * 所有的间隔视图集合
	 */
	private transient List<View> dividerViews = new ArrayList<View>();

	/**
	 * item与item的间距
	 */
	private int itemMargin = 0;

	public TitleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	public TitleListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleListView(Context context) {
		this(context, null);
	}
	
	/**
	 * Set the custom adapter
	 * 
	 * @param adapter 自定义的适配器
	 */
	public final void setAdapter(BaseAdapter adapter) {
		// Detaches the observer from the previous adapter so its changes no longer reach this
		// view; a null argument fails at the register call below.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataObserver);
		// Children are cleared first because rebuildItems only appends, and adding a view that
		// already has a parent throws.
		removeAllItemViews();
		rebuildItems();
	}
	
	public final Adapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Do reload all the view items
	 */
	final void rebuildItems() {
		// Every rebuilt view is set unselected, so the selection index is reset to match.
		selectedIndex = -1;
		/*
		 * get views from adapter, and set listeners to adapter view
		 */
		if (adapter != null) {
			itemCount = adapter.getCount();
			View convertView;
			for (int i = 0 ; i < adapter.getCount() ; i++) {
				// Views from an earlier build are passed back as convert views; itemViews only
				// grows, and itemCount limits how many entries are used.
				if (itemViews.size() > i) {
					convertView = itemViews.get(i);
					convertView = adapter.getView(i, convertView, TitleListView.this);
					convertView.setOnClickListener(itemClickListener);
					convertView.setSelected(false);
					itemViews.set(i, convertView);
				} else {
					convertView = adapter.getView(i, null, TitleListView.this);
					convertView.setOnClickListener(itemClickListener);
					convertView.setSelected(false);
					itemViews.add(convertView);
				}
			}
		}
		
		/*
		 * refill split-view to the container
		 */
    	if (itemViews != null) {
			// Only the first itemCount stored views are attached, which leaves out extras kept
			// from a longer earlier build.
			for (int i = 0 ; i < this.itemCount ; i++) {
				addItemView(itemViews.get(i));
				
				// Dividers appear only after showDividers sets a resource id; the initial -1
				// disables them.
				if (dividerDrawable > 0) {
				    // 实例化间隔线
				    ImageView view = null;
				    
				    if (getContext().getResources().getDrawable(dividerDrawable) != null) {
				        view = new ImageView(getContext());
	                    view.setBackgroundResource(dividerDrawable);
	                    view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				    }
				    
				    // A divider follows every item except the last, unless enableLastDivider was
				    // called.
				    if ((i != itemCount - 1 || showLastDivider) && view != null) {
				        dividerViews.add(view);
				        addItemView(view);
				    }
				}
			}
    	}
	}
	
	/**
	 * 显示间隔线
	 */
	public final void showDividers() {
	    dividerDrawable = R.drawable.bgsp_navigation_divider;
	    if (this.adapter != null) {
            adapter.notifyDataSetChanged();
        }
	}
	
	/**
	 * 设置选中监听器
	 * 
	 * @param listener 选中监听器
	 */
	public final void setOnItemSelectListener(OnScrollPositionListener listener) {
		this.itemSelectListener = listener;
	}

	/**
	 * 绕过被禁用的removeAllViews，移除容器中的所有视图
	 */
	final void removeAllItemViews() {
		super.removeAllViews();
	}

	/**
	 * 添加一个view到原始的容器
	 * 
	 * @param view 视图
	 */
	private void addItemView(View view) {
		// The cast expects LinearLayout params or none; a view without params gets the default
		// ones.
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		if (params == null) {
			params = this.generateDefaultLayoutParams();
			if (params == null) {
				throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
			}
		}

		if (params != null) {
            // Overwrites all margins: left becomes itemMargin and the other three become 0.
            params.setMargins(itemMargin, 0, 0, 0);
        }
        
		// Calls LinearLayout's implementation directly, bypassing this class's throwing addView
		// overrides; -1 appends at the end.
		super.addView(view, -1, params);
	}

	/**
	 * 设置选中项的变化
	 * 
	 * @param index 选择的索引
	 */
	public final void setSelectedIndex(int index) {
		// 首先清除上次选中的视图效果
		if (selectedIndex >= 0 && selectedIndex < itemCount) {
			// Clears the previous item's highlight whenever its index is still in range.
			this.itemViews.get(selectedIndex).setSelected(false);
			this.itemViews.get(selectedIndex).setOnClickListener(itemClickListener);
		}
		
		// 接着设置本次选中的视图效果
		if (index >= 0 && index < itemCount && (selectedIndex != index)) {
			// The listener fires only for an in-range index that differs from the current one; -1
			// or any out-of-range value just clears the selection.
			itemViews.get(index).setSelected(true);
			if (itemSelectListener != null) {
				itemViews.get(index);
				itemSelectListener.onPositionScrolled(index);
			}
		}
		
		selectedIndex = index;
	}

	/**
	 * 获取当前选中的项，否则返回-1
	 * 
	 * @return 选中的项
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first divider is measured before the items because the even-split width below
		// subtracts dividerWidth.
		if (this.dividerDrawable > 0 && this.dividerViews.size() > 0) {
			if (this.dividerViews.get(0) != null) {
				View divider = this.dividerViews.get(0);
				this.measureDivider(divider);
			}
		}

		/*
		 * 如果可用宽度为0（不设置成0 ， 都是wrap_content）
		 */
		if (availableWidth == 0) {
			this.setMeasuredDimension(0, MeasureSpec.getSize(heightMeasureSpec));
		}
		
		/*
		 * 给每一项布局内容，这里布局一般都来自adapter
		 */
    	int itemsWidth = 0;
    	for (int c = 0 ; c < itemCount ; c++) {
        	int wSize = 0;
        	
        	View view = itemViews.get(c);
        	switch (layoutMode) {
    		case FIXED_ITEM_AVERAGE:
    			
	    		/*
	    		 * 如果item未满
	    		 */
	    		if (adapter.getCount() < columnCount) {
	    			// Fewer items than columns lowers columnCount itself, so the reduced count
	    			// persists into later measures.
	    			columnCount = adapter.getCount();
				}

				// Example: availableWidth 600, dividerWidth 2 and columnCount 4 leave 594 for the
				// items. Each gets 148, and the items at index 0 and every fourth after it also
				// take the remainder 2, giving 150.
				wSize = (availableWidth - dividerWidth * (columnCount - 1)) / columnCount;
				if (c % columnCount == 0) {
					wSize += (availableWidth - dividerWidth * (columnCount - 1)) % columnCount;
				}

				wSize = MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.EXACTLY);
				break;
			case FLOAT_ITEM_WIDTH:
			default:
				// Floating mode, which also covers any unknown layoutMode, lets each item report
				// its natural width.
				wSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				break;
			}
        	
	    	/*
	    	 * 设置item的大小
	    	 */
			view.measure(wSize, heightMeasureSpec);
			// itemWidth keeps the last item's width; the total below sums every item's width.
			itemWidth = view.getMeasuredWidth();
			itemsWidth += itemWidth;
	    }
    	
    	/*
    	 * 设置divider对象的宽度和高度
    	 */
    	for (int i = 0 ; i < this.dividerViews.size() ; i++) {
	    	final View divider = this.dividerViews.get(i);
	    	this.measureDivider(divider);
		}
    	
    	// Example: three items of 100, dividerWidth 2 and itemMargin 10 give 300 + 3 * 12 = 336,
    	// and without a trailing divider one divider is taken off, giving 334.
    	int totalWidth = itemsWidth + itemCount * (dividerWidth + itemMargin);
    	if (!showLastDivider) {
			totalWidth -= dividerWidth;
		}
		setMeasuredDimension(totalWidth, MeasureSpec.getSize(heightMeasureSpec));
		
		if (sizeListener != null) {
			// itemWidth here is the last item's measured width, so the value is one item plus one
			// divider.
			sizeListener.onPositionChanged(itemWidth + dividerWidth);
		}
    }

	/**
	 * 测量divider的大小
	 * 
	 * @param divider divider视图
	 */
	private void measureDivider(View divider) {
		if (divider != null) {
			// Both dimensions are unspecified, so the divider takes the natural size of its
			// background; each call overwrites dividerWidth.
			divider.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			dividerWidth = divider.getMeasuredWidth();
		}
	}
	
	/**
	 * 设置等分的数量
	 * 
	 * @param count 等分的数量
	 */
	public final void setColumnCount(int count) {
		// Read only in the even-split mode, which may lower it to the adapter's count.
		this.columnCount = count;
	}
	
	public final void setAvailableWidth(int width) {
		// Width that the even-split mode divides among the items.
		this.availableWidth = width;
	}
	
	public final void setSizeChangeListener(OnPositionChangeListener listener) {
		this.sizeListener  = listener;
	}
	
	public final List<View> getItemViews() {
		return this.itemViews;
	}
	
	/**
	 * 启用尾部的间隔线
	 */
	public final void enableLastDivider() {
	    // Affects the dividers built by the next rebuildItems and the total width in onMeasure.
	    showLastDivider = true;
    }
	
	/**
	 * 设置布局模式
	 * 
	 * @param mode 布局模式
	 */
	public final void setLayoutMode(int mode) {
		// Mode 1 splits availableWidth evenly; 2 or any other value uses natural widths.
		this.layoutMode = mode;
	}

    /**
     * 设置布局完成后的回调监听器
     * 
     * @param listener 布局回调监听器
     */
	public final void setLayoutListener(OnUpdateListener listener) {
		this.layoutListener = listener;
	}

    /**
     * 设置标题视图的回调监听器
     * 
     * @param listener 触摸监听器
     */
	public final void setTouchListener(OnTitleItemClickListener listener) {
	    this.touchListener = listener;
    }
	
	@Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    	// Every public add and remove override throws, so children can only come from the adapter.
    	throw new UnsupportedOperationException("This method is not supported!");
    }

	/**
	 * 不支持直接添加视图
	 */
	@Override
	public void addView(View child, int width, int height) {
		throw new UnsupportedOperationException("This method is not supported!");
	}

	@Override
	public void addView(View child, int index) {
		throw new UnsupportedOperationException("This method is not supported!");
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		throw new UnsupportedOperationException("This method is not supported!");
	}

	@Override
	public void addView(View child) {
		throw new UnsupportedOperationException("This method is not supported!");
	}

	@Override
	public void removeView(View view) {
		throw new UnsupportedOperationException("This method is not supported!");
	}

	@Override
	public void removeViewAt(int index) {
		throw new UnsupportedOperationException("This method is not supported!");
	}

	@Override
	public void removeViews(int start, int count) {
		throw new UnsupportedOperationException("This method is not supported!");
	}

	@Override
	public void removeAllViews() {
		throw new UnsupportedOperationException("This method is not supported!");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (layoutListener != null) {
			layoutListener.onUpdate();
		}
	}

    /**
     * 设置item的左边距为10
     * 
     */
    public final void setItemMargin() {
        // The margin is applied as views are added, so existing items get it on the next rebuild,
        // while onMeasure counts it at once.
        this.itemMargin = 10;
    }
}
