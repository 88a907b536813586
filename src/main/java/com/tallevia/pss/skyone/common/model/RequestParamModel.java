package com.tallevia.pss.skyone.common.model;

import com.tallevia.mr.http.request.HttpMethod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * <b>请求参数模型</b>
 */
public class RequestParamModel {

    /**
     * Unlike the other models here this class is not Serializable, so Java serialization rejects
     * an instance of it.
     */
    private HttpMethod mMethod;

    private String mUrl;

    private List<NameValuePair> mParams;

    private String mJson;

    private UriConfig.UriModel mModel;

    /**
     * Every argument is stored as given, and the params list is not copied. Setter order has no
     * effect because each setter assigns only one field. Both params and json are kept, and this
     * class does not choose between them.
     */
    public RequestParamModel(HttpMethod method, String url,
            List<NameValuePair> params, String json, UriConfig.UriModel model) {
        super();
        this.setJson(json);
        this.setMethod(method);
        this.setParams(params);
        this.setUrl(url);
        this.setmModel(model);
    }

    /**
     * @return the mModel
     */
    public UriConfig.UriModel getmModel() {
        return mModel;
    }

    /**
     * @param mModel
     *            the mModel to set
     */
    public void setmModel(UriConfig.UriModel mModel) {
        this.mModel = mModel;
    }

    /**
     * @return the mMethod
     */
    public HttpMethod getMethod() {
        return mMethod;
    }

    /**
     * @param mMethod
     *            the mMethod to set
     */
    public void setMethod(HttpMethod mMethod) {
        this.mMethod = mMethod;
    }

    /**
     * @return the mUrl
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param mUrl
     *            the mUrl to set
     */
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * @return the mParams
     */
    public List<NameValuePair> getParams() {
        return mParams;
    }

    /**
     * @param mParams
     *            the mParams to set
     */
    public void setParams(List<NameValuePair> mParams) {
        this.mParams = mParams;
    }

    /**
     * @return the mJson
     */
    public String getJson() {
        return mJson;
    }

    /**
     * @param mJson
     *            the mJson to set
     */
    public void setJson(String mJson) {
        this.mJson = mJson;
    }

}
