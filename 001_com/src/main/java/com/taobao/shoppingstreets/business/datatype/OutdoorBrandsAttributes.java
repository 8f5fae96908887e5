package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Serializable wrapper for a single snake_case String field, outdoor_table_id.
 */
public class OutdoorBrandsAttributes implements Serializable{

    public String outdoor_table_id;
}
