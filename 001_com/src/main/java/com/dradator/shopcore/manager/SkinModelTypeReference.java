/*
 * Fastjson TypeReference subclass that keeps SkinModel as the parse target.
 */
package com.dradator.shopcore.manager;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.SkinModel;

public final class SkinModelTypeReference extends TypeReference<SkinModel> {
}
