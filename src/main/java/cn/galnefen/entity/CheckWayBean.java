package cn.galnefen.entity;

import cn.galnefen.image.http.response.BaseResponse;

import java.util.List;

/**
 * Answer of rptbody/modality, rptbody/largebody and rptbody/smallbody: a plain list of names
 * (modalities, large body parts or small body parts).
 */
public class CheckWayBean extends BaseResponse {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
