/*
 * Declares a public class that has no fields or methods.
 */
package cn.galnefen.library;

public class EditRotateUtils {

}
