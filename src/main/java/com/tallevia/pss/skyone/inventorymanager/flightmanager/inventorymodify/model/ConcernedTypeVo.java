package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

import java.io.Serializable;

/**
 * Item of the FLTM_QUERY_CONCERNED_DATA reply; no field of it is read.
 */
public class ConcernedTypeVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
