package cn.galnefen.judian.presenter.implement;

import cn.galnefen.judian.display.view.ListView;
import cn.galnefen.judian.presenter.contract.IListPresenter;

/**
 * Base for the paged study lists. Each subclass picks one endpoint and reports to the shared view.
 */
public abstract class ListPresenter implements IListPresenter {
    protected ListView view;
    public ListPresenter(ListView view) {
        this.view = view;
    }
}
