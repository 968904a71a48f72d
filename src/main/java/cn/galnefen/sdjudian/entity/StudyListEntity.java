package cn.galnefen.sdjudian.entity;

/**
 * 山东接口检查列表回答的page.
 */
public class StudyListEntity {
}
