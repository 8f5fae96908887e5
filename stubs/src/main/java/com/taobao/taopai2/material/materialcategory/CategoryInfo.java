/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materialcategory): a material category. See README. */
package com.taobao.taopai2.material.materialcategory;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
}
