package cn.galnefen.image.http.response;

/**
 * The envelope of every answer: flag tells success, msg says why not.
 */
public class BaseResponse {
    private boolean flag;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
