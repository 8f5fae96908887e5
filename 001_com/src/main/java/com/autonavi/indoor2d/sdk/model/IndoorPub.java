/*
 * Extends IndoorObject with a type string for point features built from a PubCon. The cache record
 * stores that string after the base fields.
 */
package com.autonavi.indoor2d.sdk.model;

import com.autonavi.indoor2d.sdk.binary.PubCon;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class IndoorPub extends IndoorObject implements Serializable {
	private static final long serialVersionUID = 1L;
	public  String mStrSNDTType = "";
	
	public IndoorPub() {
		// Any value other than 0 or 1 makes setTypeCode also set mStyleType, which replaces the -1
		// set below.
		mRenderType = 3;
		mGeoType = 0;
		mStyleType = -1;
	}
	public void fromCacheFile(DataInputStream anInputStream) throws IOException{
		super.fromCacheFile( anInputStream);
		mStrSNDTType=anInputStream.readUTF();
	}
	public void toCacheFile(DataOutputStream anOutputStream) throws IOException{
		super.toCacheFile(anOutputStream);
		anOutputStream.writeUTF(mStrSNDTType);
	}
	/**
	 * Returns null for the excluded gd type codes listed below, so callers must check the result.
	 * Otherwise the object holds one ring with a single point, using the longitude as x and the
	 * latitude as y.
	 */
	public static IndoorPub installPubs(PubCon con)
	{
 	   IndoorPub pub = new IndoorPub();
 	   pub.setGdTypeCode(con.getFeatureType());
 	   pub.setTypeCode(con.getAmapType());
 	   // all type codes between 160300 and 160400 fall into the 160300 group
 	   if(pub.mGdTypeCode>160300&&pub.mGdTypeCode<160400){
 		   pub.mGdTypeCode = 160300;
	       }
 	   pub.mStrSourceID = con.getCpId();
 	   pub.mStrAutonaviPID = con.getPId();
 	   pub.mStrNameZn = con.getName();
 	   pub.mStrSNDTType = con.getAmapType();

 	   if(pub.mGdTypeCode == 990700
 		   ||pub.mGdTypeCode == 990900
 		   ||pub.mGdTypeCode == 991000
 		   ||pub.mGdTypeCode == 991100
 		   ||pub.mGdTypeCode == 990400
 		   ||pub.mGdTypeCode == 2004
 		   )
 	   {
 	    return null;
 	   }
 	   ArrayList<Point2dFloat> pl = new ArrayList<Point2dFloat>();
 	   pl.add(new Point2dFloat(con.getPubConGeo().getLng(),con.getPubConGeo().getLat()));
 	   pub.mGeometryList.add(pl);
 	   return pub;
    }
}
