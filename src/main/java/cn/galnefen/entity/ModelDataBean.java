package cn.galnefen.entity;

import cn.galnefen.image.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of rpttpl/forumCatList: the template tree. Each level has a name and its tempList:
 * modality (DataBean) → group (TempListBeanXX) → sub group (TempListBeanX) → template
 * (TempListBean, with the id that rpttpl/getBodyByTempId takes).
 */
public class ModelDataBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<TempListBeanXX> tempList;

        public String getName() {
            return name;
        }

        public List<TempListBeanXX> getTempList() {
            return tempList;
        }

        public static class TempListBeanXX {
            private String name;
            private List<TempListBeanX> tempList;

            public String getName() {
                return name;
            }

            public List<TempListBeanX> getTempList() {
                return tempList;
            }

            /**
             * Serializable, because AddModelTwoActivity gets a list of these as an intent extra.
             */
            public static class TempListBeanX implements Serializable {
                private String name;
                private List<TempListBean> tempList;

                public String getName() {
                    return name;
                }

                public List<TempListBean> getTempList() {
                    return tempList;
                }

                public static class TempListBean implements Serializable {
                    private int id;
                    private String name;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
