package cn.galnefen.judian.presenter.contract;

/**
 * Loads one page of offices for hospitalId, limit items per page.
 */
public interface IRealNameTwoPresenter {
    public void getOffice(int page,int limit,int hospitalId);
}
