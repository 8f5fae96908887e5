/*
 * Type token naming BusinessConfigModel for the resource-package config response.
 */
package com.dradator.shopcore.manager;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.BusinessConfigModel;

public final class ZipConfigTypeReference extends TypeReference<BusinessConfigModel> {}
