package cn.galnefen.entity;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * Answer of rpttpl/getBodyByTempId: the findings and diagnosis text of one template.
 */
public class ModelResultBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 影像所见
         */
        private String imageShow;
        /**
         * 诊断提示
         */
        private String diagnosis;

        public String getImageShow() {
            return imageShow;
        }

        public String getDiagnosis() {
            return diagnosis;
        }
    }
}
