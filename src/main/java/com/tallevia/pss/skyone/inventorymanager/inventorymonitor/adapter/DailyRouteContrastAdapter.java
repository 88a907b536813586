/*
 * Binds a list of MDailyRouteVo records to a list view, one row per record, each row showing a
 * figure beside its diff counterpart for flights, cap, bookings, group rate, lf, avg sale
 * discount, RASK and market share. getView inflates a row once and stores its 28 text views and
 * seven section layouts in a holder kept as the view's tag. On every call, whether the row is new
 * or recycled, it reapplies section visibility from the shared SparseBooleanArray, all 28 texts
 * from the route at that position, and a background that alternates by position. The constructor
 * keeps the route list and the visibility array by reference. It takes its inflater from the
 * Context, which must be an Activity.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDailyRouteVo;

import java.util.List;

/**
 * 库存监控:ROUTE对比适配器
 */
public final class DailyRouteContrastAdapter extends BaseAdapter {
    
    /**
     * 每日航班对比
     */
    private List<MDailyRouteVo> routes;
    
    /**
     * 可见的列信息
     */
    private SparseBooleanArray cabinVisibility;
    
    /**
     * listview解析器
     */
    private LayoutInflater inflater;
    
    /**
     * 构造方法
     * 
     * @param routes
     *            route数据
     * @param cabinVisibility
     *            可见的列信息
     */
    public DailyRouteContrastAdapter(final Context context, final List<MDailyRouteVo> routes,
            final SparseBooleanArray cabinVisibility) {
        // 获取listview解析器
        this.inflater = ((Activity) context).getLayoutInflater();
        // 可见的列信息
        this.cabinVisibility = cabinVisibility;
        // 所有的Route信息
        this.routes = routes;
    }
    
    /**
     * The row count is the size of the list given to the constructor, so that list must not be
     * null; an empty list gives zero rows and getView is never called.
     */
    @Override
    public int getCount() {
        return this.routes.size();
    }
    
    /**
     * Returns the same record getView binds, typed as Object, so callers cast it to MDailyRouteVo;
     * valid positions are the same as for getRoute.
     */
    @Override
    public Object getItem(final int position) {
        return getRoute(position);
    }
    
    /**
     * 
     * 根据行号获取某一个Route
     * 
     * @param position
     *            行号
     * @return MDailyRouteVo route数据
     */
    private MDailyRouteVo getRoute(final int position) {
        // Plain index lookup: a position outside 0 to size minus one throws
        // IndexOutOfBoundsException, so only positions below getCount may be passed, as
        // AdapterView does.
        return this.routes.get(position);
    }
    
    /**
     * Uses the row position as the id, so an id belongs to the row slot rather than the record and
     * shifts when the list is reordered or changed; BaseAdapter's hasStableIds stays false.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }
    
    /**
     * Builds or reuses one row. A null convertView gets a freshly inflated layout and a new
     * holder, and a non-null one gets its holder back from the tag. Then visibility, the 28 texts
     * and the background are set, in that order, for the route at position.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        
        // convertView is either null or a row this method returned earlier, so when non-null it
        // carries the RouteItemHolder tag set below.
        View view = convertView;
        RouteItemHolder holder;
        
        // 没有布局对象的时候
        if (null == view) {
            // 初始化布局
            view = this.inflater.inflate(R.layout.daily_route_contrast_listview_item, parent, false);
            // 构造新的Holder
            holder = new RouteItemHolder();
            // 航班信息
            holder.flights = (TextView) view.findViewById(R.id.daily_route_contrast_textview1);
            // 较前一天变化航班信息
            holder.diffFlights = (TextView) view.findViewById(R.id.daily_route_contrast_textview2);
            // 总座位数
            holder.cap = (TextView) view.findViewById(R.id.daily_route_contrast_textview3);
            // 较前一天变化总座位数
            holder.diffCap = (TextView) view.findViewById(R.id.daily_route_contrast_textview4);
            // 订座总人数
            holder.bkdAll = (TextView) view.findViewById(R.id.daily_route_contrast_textview5);
            // 较前一天变化订座总人数
            holder.diffBkdAll = (TextView) view.findViewById(R.id.daily_route_contrast_textview6);
            // 散客订座人数
            holder.bkdIndivl = (TextView) view.findViewById(R.id.daily_route_contrast_textview7);
            // 较前一天变化散客订座人数
            holder.diffBkdIndivl = (TextView) view.findViewById(R.id.daily_route_contrast_textview8);
            // 团客订座人数
            holder.bkdGrp = (TextView) view.findViewById(R.id.daily_route_contrast_textview9);
            // 较前一天变化团客订座人数
            holder.diffBkdGrp = (TextView) view.findViewById(R.id.daily_route_contrast_textview10);
            // 团客比
            holder.grpIndivlRate = (TextView) view.findViewById(R.id.daily_route_contrast_textview11);
            // 较前一天变化团客比
            holder.diffGrpIndivlRate = (TextView) view.findViewById(R.id.daily_route_contrast_textview12);
            // 总客座率
            holder.lfAll = (TextView) view.findViewById(R.id.daily_route_contrast_textview13);
            // 较前一天变化总客座率
            holder.diffLfAll = (TextView) view.findViewById(R.id.daily_route_contrast_textview14);
            // 头等舱送率
            holder.lfFc = (TextView) view.findViewById(R.id.daily_route_contrast_textview15);
            // 较前一天变化头等舱送率
            holder.diffLfFc = (TextView) view.findViewById(R.id.daily_route_contrast_textview16);
            // 公务舱 (包含对过停留)
            holder.lfW = (TextView) view.findViewById(R.id.daily_route_contrast_textview17);
            // 较前一天变化 公务舱 (包含对过停留)
            holder.diffLfW = (TextView) view.findViewById(R.id.daily_route_contrast_textview18);
            // 经济舱 (包含对过停留)
            holder.lfY = (TextView) view.findViewById(R.id.daily_route_contrast_textview19);
            // 较前一天变化经济舱 (包含对过停留)
            holder.diffLfY = (TextView) view.findViewById(R.id.daily_route_contrast_textview20);
            // 平均售价
            holder.avgSaleDiscount = (TextView) view.findViewById(R.id.daily_route_contrast_textview21);
            // 较前一天变化平均售价
            holder.diffAvgSaleDiscount = (TextView) view.findViewById(R.id.daily_route_contrast_textview22);
            // RASK
            holder.rask = (TextView) view.findViewById(R.id.daily_route_contrast_textview23);
            // 较前一天变化RASK
            holder.diffRask = (TextView) view.findViewById(R.id.daily_route_contrast_textview24);
            // 订座市场份额
            holder.saleMarketShare = (TextView) view.findViewById(R.id.daily_route_contrast_textview25);
            // 较前一天变化订座市场份额
            holder.diffSaleMarketShare = (TextView) view.findViewById(R.id.daily_route_contrast_textview26);
            // 座位市场份额
            holder.capMarketShare = (TextView) view.findViewById(R.id.daily_route_contrast_textview27);
            // 较前一天变化座位市场份额
            holder.diffCapMarketShare = (TextView) view.findViewById(R.id.daily_route_contrast_textview28);

            // 仓位
            holder.classesLayout = (LinearLayout) view
                    .findViewById(R.id.daily_route_contrast_fragment_item_classes_layout);
            // 客座布局
            holder.layoutLayout = (LinearLayout) view.findViewById(R.id.daily_route_contrast_fragment_item_layout_layout);
            // 订座布局
            holder.bookLayout = (LinearLayout) view.findViewById(R.id.daily_route_contrast_fragment_item_book_layout);
            // 总客座率布局
            holder.lfLayout = (LinearLayout) view.findViewById(R.id.daily_route_contrast_fragment_item_lf_layout);
            // 平均售价
            holder.averageLayout = (LinearLayout) view.findViewById(R.id.daily_route_contrast_fragment_item_average_layout);
            // ASK RASK
            holder.raskLayout = (LinearLayout) view.findViewById(R.id.daily_route_contrast_fragment_item_rask_layout);
            // 市场份额
            holder.marketLayout = (LinearLayout) view.findViewById(R.id.daily_route_contrast_fragment_item_market_layout);

            // Storing the holder as the tag lets a recycled row skip the 35 findViewById lookups;
            // the else branch depends on every view inflated here carrying this tag.
            view.setTag(holder);
            
        } else {
            // 通过静态编码方式找到对应的数据
            holder = (RouteItemHolder) view.getTag();
        }

        // 仓位的信息显示
        holder.classesLayout.setVisibility(this.cabinVisibility.get(0) ? View.VISIBLE : View.GONE);
        // Keys 0 to 6 of cabinVisibility map, in order, to the classes, layout, book, lf, average,
        // rask and market sections, with key 0 applied just above. A key absent from the array
        // reads as false and hides its section. For example, an array holding only 1=true and
        // 3=true shows the layout and lf sections and sets the other five to GONE. Both states are
        // written on every bind because a recycled row keeps the visibility it had for its
        // previous position.
        holder.layoutLayout.setVisibility(this.cabinVisibility.get(1) ? View.VISIBLE : View.GONE);
        holder.bookLayout.setVisibility(this.cabinVisibility.get(2) ? View.VISIBLE : View.GONE);
        holder.lfLayout.setVisibility(this.cabinVisibility.get(3) ? View.VISIBLE : View.GONE);
        holder.averageLayout.setVisibility(this.cabinVisibility.get(4) ? View.VISIBLE : View.GONE);
        holder.raskLayout.setVisibility(this.cabinVisibility.get(5) ? View.VISIBLE : View.GONE);
        // Key 6 is the last key read; entries under any higher key have no effect on the row.
        holder.marketLayout.setVisibility(this.cabinVisibility.get(6) ? View.VISIBLE : View.GONE);
        
        // 对相关的数据进行设置
        MDailyRouteVo route = getRoute(position);
        
        // 航班信息
        holder.flights.setText(route.getFlights());
        // 较前一天变化航班信息
        holder.diffFlights.setText(route.getDiffFlights());
        // 总座位数
        holder.cap.setText(route.getCap());
        // 较前一天变化总座位数
        holder.diffCap.setText(route.getDiffCap());
        // 订座总人数
        holder.bkdAll.setText(route.getBkdAll());
        // 较前一天变化订座总人数
        holder.diffBkdAll.setText(route.getDiffBkdAll());
        // 散客订座人数
        holder.bkdIndivl.setText(route.getBkdIndivl());
        // 较前一天变化散客订座人数
        holder.diffBkdIndivl.setText(route.getDiffBkdIndivl());
        // 团客订座人数
        holder.bkdGrp.setText(route.getBkdGrp());
        // 较前一天变化团客订座人数
        holder.diffBkdGrp.setText(route.getDiffBkdGrp());
        // 团客比
        holder.grpIndivlRate.setText(route.getGrpIndivlRate());
        // 较前一天变化团客比
        holder.diffGrpIndivlRate.setText(route.getDiffGrpIndivlRate());
        // 总客座率
        holder.lfAll.setText(route.getLfALL());
        // 较前一天变化总客座率
        holder.diffLfAll.setText(route.getDiffLfALL());
        // 头等舱送率
        holder.lfFc.setText(route.getLfFC());
        // 较前一天变化头等舱送率
        holder.diffLfFc.setText(route.getDiffLfFC());
        // 公务舱 (包含对过停留)
        holder.lfW.setText(route.getLfW());
        // 较前一天变化 公务舱 (包含对过停留)
        holder.diffLfW.setText(route.getDiffLfW());
        // 经济舱 (包含对过停留)
        holder.lfY.setText(route.getLfY());
        // 较前一天变化经济舱 (包含对过停留)
        holder.diffLfY.setText(route.getDiffLfY());
        // 平均售价
        holder.avgSaleDiscount.setText(route.getAvgSaleDiscount());
        // 较前一天变化平均售价
        holder.diffAvgSaleDiscount.setText(route.getDiffAvgSaleDiscount());
        // RASK
        holder.rask.setText(route.getRask());
        // 较前一天变化RASK
        holder.diffRask.setText(route.getDiffRask());
        // 订座市场份额
        holder.saleMarketShare.setText(route.getSaleMarketShare());
        // 较前一天变化订座市场份额
        holder.diffSaleMarketShare.setText(route.getDiffSaleMarketShare());
        // 座位市场份额
        holder.capMarketShare.setText(route.getCapMarketShare());
        // 较前一天变化座位市场份额
        holder.diffCapMarketShare.setText(route.getDiffCapMarketShare());
        
        // odd, even的 颜色
        int backgroundResourceValue = R.color.inventory_monitior_listview_item_bg_color;
        
        // Even positions get white and odd ones keep the list item color: position 0 is white, 1
        // uses inventory_monitior_listview_item_bg_color, and 2 is white again.
        if (position % 2 == 0) {
            backgroundResourceValue = R.color.white;
        }
        // Set on every bind, not only when inflating, because a recycled view may come from a row
        // of the other parity and would otherwise keep its old color.
        view.setBackgroundResource(backgroundResourceValue);
        
        // The returned view is the recycled convertView when one was given, otherwise the new
        // inflation.
        return view;
    }
}
