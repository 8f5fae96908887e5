/*
 * Carries the UpdateResultInfo payload inside an update-list response as an MTOP data object.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.UpdateResultInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAtlasGetBaseUpdateListResponseData  implements IMTOPDataObject {

				        public UpdateResultInfo data;
				  }
