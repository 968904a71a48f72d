package cn.galnefen.entity;

/**
 * 双点测量对像
 * */
public class DoublePoint {
}
