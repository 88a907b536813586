/*
 * Holds a PNR's service entries, built either by parsing a #-separated string or by adding entries
 * one at a time with setServices. setServices also tallies how many entries of each type were
 * added. toString writes the list back in the parse format, but indexs, typemap and total are not
 * part of that text.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PnrServicesVo {
	/**
	 * Used both as the split pattern and as the output separator. It contains no regex
	 * metacharacters, so split matches the three characters literally.
	 */
	private static final String SYMBOLS = ",;:";
	private LinkedHashMap<String,Integer> typemap = new LinkedHashMap<String,Integer>();
	private String total = "";
	private List<PnrServiceVo> servicelist = new ArrayList<PnrServiceVo>();
	
	public PnrServicesVo() {
		super();
	}

	public PnrServicesVo( String str ) {
		super();
		//#<RT>,;:ALL,;:<Cit>,;:<text>#
		
		String[] fields = str.split("#");
		List<PnrServiceVo> list = new ArrayList<PnrServiceVo>();
		// A leading # makes the first piece empty; that piece fails the length check and is
		// skipped.
		for ( int i = 0 ; i < fields.length ; i ++ ) {
			PnrServiceVo service = new PnrServiceVo();
			String[] elems = fields[i].split(SYMBOLS);
			// Pieces beyond the fourth are dropped, so service text that itself contains ,;: comes
			// back cut off at that point.
			if ( elems != null && elems.length >= 4 ) {
				service.setServiceType(elems[0]);
				service.setPax(elems[1]);
				service.setCitypair(elems[2]);
				service.setServicetext(elems[3]);
				list.add(service);
			}
		}
		this.setServicelist(list);
	}

	/**
	 * Always appends to servicelist. typemap tracks at most five distinct types in insertion
	 * order: known types keep counting, and the first unknown type after five sets total to "...".
	 * For example, adding A, B, C, D, E and then F leaves five keys, total set to "..." and six
	 * entries in the list. If setTypemap has installed a map with more than five keys, no counting
	 * happens.
	 */
	public void setServices(String st,String serText,String index){
		PnrServiceVo psv = new PnrServiceVo();
		psv.setServicetext(serText);
		psv.setServiceType(st);
		psv.setIndexs(index);
		servicelist.add(psv);
		if(typemap.size()<5){
			if(typemap.containsKey(st)){
				int n = typemap.get(st)+1;
				typemap.put(st,n);
			}else{
				typemap.put(st,1);
			}
		}else if(typemap.size()==5){
			if(typemap.containsKey(st)){
				int n = typemap.get(st)+1;
				typemap.put(st,n);
			}else{
				total = "...";
			}
		}		
	}
	/**
	 * Every entry is followed by #, so the text ends with # and has no leading one; split drops
	 * that trailing empty piece when it is read back. Null fields print as the text null.
	 */
	@Override
	public String toString() {
		try {
			StringBuffer sb = new StringBuffer();
			for ( int i = 0 ; i < this.getServicelist().size() ; i++ ) {
				sb.append(this.getServicelist().get(i)).append("#");
			}
			return sb.toString(); 
		} catch (Exception e) {
			return super.toString();
		}
		
	}

	public List<PnrServiceVo> getServicelist() {
		return servicelist;
	}

	public final void setServicelist(List<PnrServiceVo> servicelist) {
		this.servicelist = servicelist;
	}

	public void setTypemap(LinkedHashMap<String, Integer> typemap) {
		this.typemap = typemap;
	}

	public LinkedHashMap<String, Integer> getTypemap() {
		return typemap;
	}


	public String getTotal() {
		return total;
	}


	public void setTotal(String total) {
		this.total = total;
	}




	public class PnrServiceVo {
		private String serviceType;
		private String pax;
		private String citypair;
		private String servicetext;
		private String indexs;
		public String getServiceType() {
			return serviceType;
		}
		public void setServiceType(String serviceType) {
			this.serviceType = serviceType;
		}
		public String getPax() {
			return pax;
		}
		public void setPax(String pax) {
			this.pax = pax;
		}
		public String getCitypair() {
			return citypair;
		}
		public void setCitypair(String citypair) {
			this.citypair = citypair;
		}
		public String getServicetext() {
			return servicetext;
		}
		public void setServicetext(String servicetext) {
			this.servicetext = servicetext;
		}
		public String getIndexs() {
			return indexs;
		}
		
		public void setIndexs(String indexs) {
			this.indexs = indexs;
		}

		@Override
		public String toString() {
			try {
				StringBuffer sb = new StringBuffer();
				sb.append(this.getServiceType());
				sb.append(SYMBOLS).append(this.getPax());
				sb.append(SYMBOLS).append(this.getCitypair());
				sb.append(SYMBOLS).append(this.getServicetext());
				return sb.toString();
			} catch (Exception e) {
				return super.toString();
			}
			
		}
	}
}
