package com.taobao.quatavio.fragment.adapter;

/**
 * 接口返回的数据结构抽象
 */

public interface IShareFriendsBase extends Comparable<IShareFriendsModel> {

    /**
     * 粉丝类型
     */
    int SHARE_FANS_MODEL = 1;
    /**
     * 群类型
     */
    int SHARE_GROUP_MODEL = 2;


    /**
     * 获得分页查询到最后一条数据的key
     *
     * @return
     */
    long getShareSeqId();

    /**
     * 头像的地址
     *
     * @return
     */
    String getShareImageUrl();

    /**
     * 分享目标名称
     *
     * @return
     */
    String getShareTitle();

    /**
     * 分享链接的url
     *
     * @return
     */
    String getLinkToUrl();

    /**
     * 分享数据的id
     *
     * @return
     */
    String getShareId();


    /**
     * 业务类型，用于判断是否官方群
     * @return
     */
    String getBizType();

    /**
     * 分享对象的类型
     *
     * @return
     */
    int getShareModelType();

    /**
     * 获取标签
     *
     * @return
     */
    public String getTag();

    /**
     * 是否是官方
     * @return
     */
    public boolean isOfficial();
}
