/*
 * Stores and queries ResourceModel records for one identifier through the greenDAO ResourceModelPO
 * table. Each model's scene, address, JSON, identity, version and expiry are converted to and from
 * a row. Writes go in as batched insert-or-replace transactions. Reads and deletes build
 * WhereCondition trees per scene, optionally matching the d scene and skipping expired rows.
 */
package com.taobao.message.container.config.db.orm

import com.alibaba.fastjson.JSON
import com.taobao.message.container.config.json2Map
import com.taobao.message.container.config.db.DatabaseManager
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TimeStamp

import org.greenrobot.greendao.query.WhereCondition

class ResourceModelDAO(private val identifier: String) {

    /**
     * by lazy caches its first result, so if no session exists on first use, the DAO stays null
     * and every ?. call below does nothing.
     */
    private val mDAO: ResourceModelPODao? by lazy {
        DatabaseManager.getInstance(identifier).getSession()?.getResourceModelPODao()
    }

    private fun convertModel2PO(model: ResourceModel): ResourceModelPO {
        val po: ResourceModelPO = ResourceModelPO()
        // A null dScene is stored as an empty string and an empty ext as null, so Scene(a, null,
        // {}) reads back as Scene(a, "", null).
        po.dScene = model.scene.dScene ?: ""
        po.setAScene(model.scene.aScene)
        po.setResAddress(model.resAddress)
        po.setResJson(model.resJson)
        po.setIdentity(model.identity)
        po.version = model.version
        po.expireTime = model.expireTime
        po.setExt(if (CollectionUtil.isEmpty(model.scene.ext)) null else JSON.toJSONString(model.scene.ext))
        return po
    }

    private fun convertModel2POs(models: List<ResourceModel>): List<ResourceModelPO> {
        return models.map {
            convertModel2PO(it)
        }
    }

    private fun convertPO2Model(po: ResourceModelPO): ResourceModel {
        val aScene = po.getAScene()
        val dScene = po.getDScene()
        val ext = po.getExt()
        val scene = Scene(aScene, dScene, ext?.let { json2Map(it) })
        return ResourceModel(scene, po.getResAddress(), po.getResJson(), po.getIdentity(), po.getVersion(), po.getExpireTime())
    }

    private fun convertPO2Models(pos: List<ResourceModelPO>): List<ResourceModel> {
        return pos.map {
            convertPO2Model(it)
        }
    }

    fun addModels(models: List<ResourceModel>) {
        // Rows with an existing key are overwritten, and the whole batch runs in one transaction.
        mDAO?.insertOrReplaceInTx(convertModel2POs(models))
    }

    fun checkExpireModels() {
        // The test is strictly less-than: with now at 1000, a row expiring at 1000 survives here
        // and is also left out by the greater-than check in getModels.
        val condition: WhereCondition = ResourceModelPODao.Properties.ExpireTime.lt(TimeStamp.getCurrentTimeStamp())
        val pos = mDAO?.queryBuilder()?.apply {
            where(condition)
        }?.list()
        if (pos != null && pos.isNotEmpty()) {
            mDAO?.deleteInTx(pos)
        }

    }

    fun getModels(sceneList: List<Scene>, checkD: Boolean = false, checkExpire: Boolean = false): List<ResourceModel> {
        if (CollectionUtil.isEmpty(sceneList)) {
            return ArrayList()
        }
        // The !! throws NullPointerException when the DAO is unavailable, whereas the other
        // methods return quietly.
        val qb = mDAO?.queryBuilder()!!
        var startCondition: WhereCondition? = null
        var endCondition: WhereCondition? = null
        val list = ArrayList<WhereCondition>()
        for (scene in sceneList) {
            var condition: WhereCondition = if (checkD) {
                qb.and(ResourceModelPODao.Properties.DScene.eq((scene.dScene ?: "") as Any?), ResourceModelPODao.Properties.AScene.eq(scene.aScene as Any?))
            } else {
                ResourceModelPODao.Properties.AScene.eq(scene.aScene as Any?)
            }
            if (checkExpire) {
                condition = qb.and(condition, ResourceModelPODao.Properties.ExpireTime.gt(TimeStamp.getCurrentTimeStamp()))
            }
            if(startCondition == null){
                startCondition = condition
            } else{
                list.add(condition)
            }
        }
        if(list.size > 0){
            endCondition = list[0]
            // greenDAO's whereOr takes at least two conditions, hence the single-scene branch.
            // Repeated entries do not change an OR, so scenes A, B and C give A or B or B or C or
            // B.
            qb.whereOr(startCondition, endCondition, *(list + list[0]).toTypedArray())
        } else{
            qb.where(startCondition)
        }


        return convertPO2Models(qb.list() ?: ArrayList())
    }

    fun removeModelsByConditions(conditions : List<WhereCondition>) {
        if(conditions.isEmpty()){
            return
        }
        val qb = mDAO?.queryBuilder()?.apply {
            // All conditions are ANDed, and the repeated first one changes nothing, so [x, y]
            // selects rows matching both x and y.
            this.where(conditions[0], *(conditions + conditions[0]).toTypedArray())
        }
        qb?.list()?.apply {
            if (this.isNotEmpty()) {
                mDAO?.deleteInTx(this)
            }
        }
    }

    fun removeModelsByScene(sceneList: List<Scene>) {
        val list = ArrayList<WhereCondition>()
        for (scene in sceneList) {
            var condition = ResourceModelPODao.Properties.DScene.eq(scene.dScene ?: "")
            list.add(condition)
            condition = ResourceModelPODao.Properties.AScene.eq(scene.aScene)
            list.add(condition)
        }
        if(list.size > 0){
            val qb =  mDAO?.queryBuilder()?.apply {
                // Conditions were added as d-scene and a-scene pairs, so chunking by two rebuilds
                // each scene's AND. A single scene S gives whereOr(S, S, S), which matches S
                // alone.
                val sceneConditions = list.chunked(2).map { and(it[0], it[1]) }
                whereOr(sceneConditions[0], sceneConditions[0], *sceneConditions.toTypedArray())
            }
            qb?.list()?.apply {
                if (this.isNotEmpty()) {
                    mDAO?.deleteInTx(this)
                }
            }
        }
    }

}
