/*
 * Turns the segment lines of a PNR into a list of PnrSegVo objects and back into a delimited
 * string. toString joins each segment's 18 fields with {*} and joins the segments with {&}. The
 * String constructor splits the same way and reads the fields back by position, so the two must
 * change together. Segments that are too short, or whose numeric fields do not parse, are skipped,
 * and count is set to how many survived.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model;

import com.tallevia.mr.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class PnrSegsVo {
	/**
	 * 文件信息
	 */
	private List<PnrSegVo> segsList = new ArrayList<PnrSegVo>();
	/**
	 * 文件长度
	 */
	private int count;
	
	private String srcString = "";
	
	private String respCode = "";

	public PnrSegsVo() {
		super();
	}

	public PnrSegsVo( String str ) {
		super();
		// Splits on the regex {&}, with the braces and ampersand escaped. For an empty input,
		// split yields one empty piece, which fails the length check, leaving an empty list and
		// count 0.
		String[] fields = str.split("\\{\\&\\}");
		List<PnrSegVo> list = new ArrayList<PnrSegVo>();
		for ( int i = 0 ; i < fields.length ; i ++ ) {
			//航段以{&}分隔，航段内18个字段以{*}分隔，顺序同PnrSegVo.toString()
			String[] elems = fields[i].split("\\{\\*\\}");
			// A segment needs at least 18 pieces, and any extra pieces are ignored. String.split
			// drops trailing empty pieces, so a segment whose last fields were empty would come
			// out short and be skipped; toString avoids this by always ending with 0 or 1.
			if( elems != null && elems.length >= 18 ) {
				// A non-numeric lineIndex or type throws NumberFormatException. The error is
				// logged, only that segment is dropped, and the others keep parsing.
				try {
					// Because it is created inside the constructor, the segment is bound to this
					// container, which equals and hashCode both take into account.
					PnrSegVo seg = new PnrSegVo();
					seg.setLineIndex(Integer.parseInt(elems[0]));
					seg.setFlightNbr(elems[1]);
					seg.setDeptCity(elems[2]);
					seg.setArrvCity(elems[3]);
					seg.setDeptTime(elems[4]);
					seg.setArrvTime(elems[5]);
					seg.setDeptDate(elems[6]);
					seg.setArrvDate(elems[7]);
					seg.setChangeDate(elems[8]);
					seg.setDeptTerm(elems[9]);
					seg.setArrvTerm(elems[10]);
					seg.setFlightCls(elems[11]);
					seg.setActionCode(elems[12]);
					seg.setTktNum(elems[13]);
					seg.setType(Integer.parseInt(elems[14]));
					seg.setOperateCarrier(elems[15]);
					seg.setSubClass(elems[16]);
					// Only the exact text 1 gives true; 0, empty or anything else gives false.
					seg.setSkChanged(elems[17].equals("1") ? true : false );
					list.add(seg);
				} catch ( Exception e ) {
					AppLogger.error("----to PnrSegVo error:" + e.toString());
				}
			}
		}
		// Both setters are final, so these constructor calls cannot reach a subclass override. For
		// example, three segments where one has a letter in its type field yield a list of two and
		// a count of 2.
		this.setSegsList(list);
		this.setCount(this.getSegsList().size());
	}

	public List<PnrSegVo> getSegsList() {
		return segsList;
	}

	/**
	 * Replaces the list without touching count; only the String constructor keeps count in step
	 * with the list.
	 */
	public final void setSegsList(List<PnrSegVo> segsList) {
		this.segsList = segsList;
	}

	public int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * There is no separator before the first segment or after the last. An empty list gives an
	 * empty string, which the String constructor reads back as no segments.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for ( int i = 0 ; i < segsList.size() ; i ++ ) {
			if ( i != 0 ) {
				sb.append("{&}");
			}
			sb.append(segsList.get(i).toString());
		}
		return sb.toString();		
	
	}

	public String getSrcString() {
		return srcString;
	}

	public void setSrcString(String srcString) {
		this.srcString = srcString;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	/**
	 * Non-static, so each segment belongs to one PnrSegsVo instance. deptWeek, arrvWeek and
	 * codeShare are not part of the delimited form, so after a round trip they return to their
	 * defaults of empty, empty and false.
	 */
	public class PnrSegVo {
		//行号
		private int lineIndex;
		//航班号
		private String flightNbr = "";
		//起飞机场
		private String deptCity = "";
		//降落机场
		private String arrvCity = "";
		//起飞时间
		private String deptTime = "";
		//起飞星期
		private String deptWeek = "";
		//降落星期
		private String arrvWeek = "";
		//降落时间
		private String arrvTime = "";
		//起飞日期
		private String deptDate = "";
		//降落日期
		private String arrvDate = "";
		//变化日期
		private String changeDate = "";
		//起降航站楼
		private String deptTerm = "";
		//降落航站楼
		private String arrvTerm = "";
		//舱位等
		private String flightCls = "";
		//行动代码
		private String actionCode = "";
		//票号
		private String tktNum = "";
		//类型
		private int type;
		//运营公司
		private String operateCarrier;
		//小舱位
		private String subClass = "";
		//是否共享航班
		private boolean skChanged;
		//共享航班显示
		private String codeShare = "false";
		
		public String getFlightNbr() {
			return flightNbr;
		}
		public void setFlightNbr(String flightNbr) {
			this.flightNbr = flightNbr;
		}
		public String getDeptCity() {
			return deptCity;
		}
		public void setDeptCity(String deptCity) {
			this.deptCity = deptCity;
		}
		public String getArrvCity() {
			return arrvCity;
		}
		public void setArrvCity(String arrvCity) {
			this.arrvCity = arrvCity;
		}
		public String getDeptTime() {
			return deptTime;
		}
		public void setDeptTime(String deptTime) {
			this.deptTime = deptTime;
		}
		public String getArrvTime() {
			return arrvTime;
		}
		public void setArrvTime(String arrvTime) {
			this.arrvTime = arrvTime;
		}
		public String getDeptTerm() {
			return deptTerm;
		}
		public void setDeptTerm(String deptTerm) {
			this.deptTerm = deptTerm;
		}
		public String getArrvTerm() {
			return arrvTerm;
		}
		public void setArrvTerm(String arrvTerm) {
			this.arrvTerm = arrvTerm;
		}
		public String getFlightCls() {
			return flightCls;
		}
		public void setFlightCls(String flightCls) {
			this.flightCls = flightCls;
		}
		public String getActionCode() {
			return actionCode;
		}
		public void setActionCode(String actionCode) {
			this.actionCode = actionCode;
		}
		public String getTktNum() {
			return tktNum;
		}
		public void setTktNum(String tktNum) {
			this.tktNum = tktNum;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		/**
		 * Unlike the other text fields, operateCarrier starts as null. toString writes it as the
		 * text null, and parsing then reads it back as that literal string.
		 */
		public String getOperateCarrier() {
			return operateCarrier;
		}
		public void setOperateCarrier(String operateCarrier) {
			this.operateCarrier = operateCarrier;
		}
		public String getSubClass() {
			return subClass;
		}
		public void setSubClass(String subClass) {
			this.subClass = subClass;
		}
		public boolean isSkChanged() {
			return skChanged;
		}
		public void setSkChanged(boolean skChanged) {
			this.skChanged = skChanged;
		}
		public String getDeptDate() {
			return deptDate;
		}
		public void setDeptDate(String deptDate) {
			this.deptDate = deptDate;
		}
		public String getArrvDate() {
			return arrvDate;
		}
		public void setArrvDate(String arrvDate) {
			this.arrvDate = arrvDate;
		}
		public String getChangeDate() {
			return changeDate;
		}
		public void setChangeDate(String changeDate) {
			this.changeDate = changeDate;
		}
		public int getLineIndex() {
			return lineIndex;
		}
		public void setLineIndex(int lineIndex) {
			this.lineIndex = lineIndex;
		}
		
		/**
		 * The field order here defines the positions the String constructor reads: index 0 is
		 * lineIndex, 14 is type and 17 is skChanged as 1 or 0. For lineIndex 2, type 0 and
		 * skChanged false, the text begins 2{*} and ends {*}0.
		 */
		@Override
		public String toString() {
			return String.valueOf(lineIndex) + "{*}" +
				flightNbr + "{*}" +
				deptCity + "{*}" +
				arrvCity + "{*}" +
				deptTime + "{*}" +
				arrvTime + "{*}" +
				deptDate+ "{*}" +
				arrvDate + "{*}" +
				changeDate + "{*}" +
				deptTerm + "{*}" +
				arrvTerm + "{*}" +
				flightCls + "{*}" +
				actionCode + "{*}" +
				tktNum + "{*}" +
				String.valueOf(type) + "{*}" +
				operateCarrier + "{*}" +
				subClass + "{*}" +
				(skChanged ? "1" : "0");
		}
		public String getDeptWeek() {
			return deptWeek;
		}
		public void setDeptWeek(String deptWeek) {
			this.deptWeek = deptWeek;
		}
		public String getArrvWeek() {
			return arrvWeek;
		}
		public void setArrvWeek(String arrvWeek) {
			this.arrvWeek = arrvWeek;
		}
		public String getCodeShare() {
			return codeShare;
		}
		public void setCodeShare(String codeShare) {
			this.codeShare = codeShare;
		}
		/**
		 * Combines the enclosing container's hash with arrvCity, deptCity, deptDate and flightNbr
		 * only, using the multiply-by-31 scheme. PnrSegsVo defines no hashCode of its own, so the
		 * container part is its identity hash; times, class and the other fields do not affect the
		 * result, matching equals.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((arrvCity == null) ? 0 : arrvCity.hashCode());
			result = prime * result + ((deptCity == null) ? 0 : deptCity.hashCode());
			result = prime * result + ((deptDate == null) ? 0 : deptDate.hashCode());
			result = prime * result + ((flightNbr == null) ? 0 : flightNbr.hashCode());
			return result;
		}
		/**
		 * Two segments are equal only when they share the same enclosing container and have equal
		 * arrvCity, deptCity, deptDate and flightNbr, with null matching only null. A segment with
		 * identical fields held by a different container is never equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Uses getClass rather than instanceof, so a subclass instance never equals a plain
			// PnrSegVo.
			if (getClass() != obj.getClass())
				return false;
			PnrSegVo other = (PnrSegVo) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (arrvCity == null) {
				if (other.arrvCity != null)
					return false;
			} else if (!arrvCity.equals(other.arrvCity))
				return false;
			if (deptCity == null) {
				if (other.deptCity != null)
					return false;
			} else if (!deptCity.equals(other.deptCity))
				return false;
			if (deptDate == null) {
				if (other.deptDate != null)
					return false;
			} else if (!deptDate.equals(other.deptDate))
				return false;
			if (flightNbr == null) {
				if (other.flightNbr != null)
					return false;
			} else if (!flightNbr.equals(other.flightNbr))
				return false;
			return true;
		}
		private PnrSegsVo getOuterType() {
			return PnrSegsVo.this;
		}
	}
}
