/*
 * Translates a raw level string; SectionIndex uses the first character of the result.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

public interface LevelResolver {
    String translateLevel(String inputLevel);
}
