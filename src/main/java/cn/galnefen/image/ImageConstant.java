/*
 * Declares an empty class with no fields or methods.
 */
package cn.galnefen.image;

public class ImageConstant {
}
