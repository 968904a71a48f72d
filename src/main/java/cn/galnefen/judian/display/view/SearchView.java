package cn.galnefen.judian.display.view;

/**
 * Description: // 搜索
 */

public interface SearchView {

}
