package cn.galnefen.judian.presenter.contract;

/**
 * Loads one page of offices for hostId, limit items per page.
 */
public interface IRealNameTwoPresenter {
    public void getOffice(int hostId,int page,int limit);
}
