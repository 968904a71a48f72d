/*
 * A single callback that delivers one page of ListStudy together with the page number, the total
 * page count and a last-page flag, so the screen can decide whether to load more.
 */
package cn.galnefen.judian.display.view;

import android.support.annotation.NonNull;

import cn.galnefen.judian.model.entity.ListStudy;
import cn.galnefen.view.BaseView;

import java.util.List;

public interface ListView extends BaseView {
    void getList(@NonNull List<ListStudy> list, @NonNull Integer page, @NonNull Integer totalPage, @NonNull Boolean lastPage);
}
