/*
 * Holds config items grouped as a list of lists, and tells whether another group differs from this
 * one in shape.
 */
package com.taobao.quatavio.business.datatype;

import java.util.List;

public class ConfigGroupInfo {


	public List<List<ConfigItemInfo>> result;

	public List<List<ConfigItemInfo>> getResult() {
		return result;
	}

	/**
	 * Compares shape only. It returns true when other, either outer list or any same-index group
	 * is null, or when the group counts or group sizes differ. Item contents are never read, so
	 * [[a,b],[c]] against [[x,y],[z]] gives false.
	 */
	public boolean isUpdate(ConfigGroupInfo other){
		if(other == null){
			return true;
		}

		if(this.result == null || other.result == null){
			return true;
		}

		if( this.result.size() != other.result.size() ){
			return true;
		}else{
			int fun = this.result.size();
			for(int i=0; i < fun; i++){
				List<ConfigItemInfo> mine = this.result.get(i);
				List<ConfigItemInfo> His = other.result.get(i);
				if(mine == null || His == null){
					return true;
				}
				if( mine.size() != ((List<ConfigItemInfo>)His).size() ){
					return true;
				}

			}
            return false;
		}
	}
}
