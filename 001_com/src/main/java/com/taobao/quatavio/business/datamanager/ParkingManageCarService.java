/*
 * Sends a car-management call for a plate number: manageCar packs carNo and an operation code into
 * a request and passes it to QueryUtils.doQuery with the callback.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class ParkingManageCarService {
	public static void manageCar(String carNo,Byte operation, CallBack callBack){
		ParkingManageCarRequest request = new ParkingManageCarRequest(carNo, operation);
		QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_manageCar, request, callBack, ParkingManageCarResponse.class);	
	}
	
	 public static class ParkingManageCarRequest extends  RequestParameter {
		 public String carNo;
		 /**
		  * Boxed Byte, so a caller can pass null here.
		  */
		 public Byte operation;
		 public ParkingManageCarRequest(String carNo,Byte operation){
			 this.carNo = carNo;
			 this.operation = operation;
		 }
   	 }

	 /**
	  * Declares no fields, so no reply data is mapped into it.
	  */
	 public static  class ParkingManageCarResponse implements Serializable{
	 }
}
