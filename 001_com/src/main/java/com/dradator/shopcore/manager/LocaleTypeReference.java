/*
 * Type token naming LocaleModel as the language-list response type.
 */
package com.dradator.shopcore.manager;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.LocaleModel;

public final class LocaleTypeReference extends TypeReference<LocaleModel> {}
