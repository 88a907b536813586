package com.tallevia.pss.skyone.inventorymanager.common.query;

import com.tallevia.pss.skyone.inventorymanager.common.model.AVResultsVo;

/**
 * 航班可用数查询事件回调接口<br>
 *
 */
public interface AVQueryCallback {

    /**
     * 在航班可用数查询任务运行结束后调用
     *
     * @param code  任务运行结果，（-1：返回数据不完整，0：数据加载成功，1：返回数据为空，3：发生错误，4：被取消，其他：服务端返回的错误码）
     *              当code == 0时，param为查询结果
     * @param param 任务运行产生的数据
     * @param msg   附加信息，用来附加给出导致此次结果产生的原因
     */
    void onResult(int code, AVResultsVo param, String msg);

    /**
     * 在航班可用数查询任务启动前调用
     */
    void onQueryStart();
}
