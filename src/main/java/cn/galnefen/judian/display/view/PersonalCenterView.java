/*
 * Declares no methods, so any class can implement it without adding code.
 */
package cn.galnefen.judian.display.view;

public interface PersonalCenterView {
}
