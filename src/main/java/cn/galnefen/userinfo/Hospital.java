package cn.galnefen.userinfo;

import cn.galnefen.judian.model.entity.Hosp;

/**
 * A hospital of the doctor: the own one or a linked one; the same as the real-name screens' Hosp
 * (id and name, equal when the ids match).
 */
public class Hospital extends Hosp {
}
