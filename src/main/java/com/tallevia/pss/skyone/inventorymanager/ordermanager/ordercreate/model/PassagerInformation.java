/*
 * Pairs one PassengerForm with one OtherForm so both can be passed together. Either reference may
 * be null, and the setters store the objects given without copying them.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

public class PassagerInformation {

	private PassengerForm passageForm;
	private OtherForm otherForm;
	
	public PassengerForm getPassageForm() {
		return passageForm;
	}
	
	public void setPassageForm(PassengerForm passageForm) {
		this.passageForm = passageForm;
	}
	
	public OtherForm getOtherForm() {
		return otherForm;
	}
	
	public void setOtherForm(OtherForm otherForm) {
		this.otherForm = otherForm;
	}
	
	
	
}
