/*
 * Receives the rmk and ssr text when PassageSeparateSaveDialog confirms with a non-empty ssr.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

public interface SeparateSaveListener {

  public void onSave(String rmk, String ssr);
  
}
