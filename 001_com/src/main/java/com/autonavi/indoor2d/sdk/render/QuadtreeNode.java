/*
 * One node of a four-level quadtree stored in a flat node array. setChildren computes where the
 * node's four children sit in that array from its index and depth, links them, stamps their
 * indices and splits its bounds into quadrants. insertRenderObj then pushes a render object down
 * to the deepest child whose bounds fully contain the object's min bound rect, keeping it here
 * when no single child does. Depth 3 nodes are leaves, and clear unlinks children and drops stored
 * objects.
 */
package com.autonavi.indoor2d.sdk.render;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dFloat;

import java.util.ArrayList;

public class QuadtreeNode {
	public static final int LB = 0;
	public static final int RB = 1;
	public static final int LT = 2;
	public static final int RT = 3;
	
	int mIndex = -1;
	int mDepthvalue = 0;	
	int[] mArrChildrenIndex = new int[4];
	public QuadtreeNode[] mChildren = new QuadtreeNode[4];
	public Rect2dFloat mMapBoundRect = new Rect2dFloat();
	public ArrayList<IndoorRenderObj> mRenderObjList = new ArrayList<IndoorRenderObj>(); ///< 保留在当前node，没有插入到子node

	/**
	 * Each level is a row-major grid twice as wide as the one above, with startindex being the
	 * first index of the next level. With the root at 0, depth 1 at 1..4 and depth 2 at 5..20, the
	 * node at 4 has startindex 5, group index 3, row 1 and column 1, so LB = 5 + 2*4 + 1*2 = 15,
	 * RB 16, LT 19 and RT 20.
	 */
	public void setChildren(int startindex, QuadtreeNode[] pArrayNodePtr) {
		// 第4层为最后一层，没有子node
		if (4 == (mDepthvalue + 1)) {
			mArrChildrenIndex[LB] = 0;
			mArrChildrenIndex[RB] = 0;
			mArrChildrenIndex[LT] = 0;
			mArrChildrenIndex[RT] = 0;
			mChildren[LB] = null;
			mChildren[RB] = null;
			mChildren[LT] = null;
			mChildren[RT] = null;
		} else {
			int nGroupIndex = mIndex - (startindex - (int)Math.pow(4, (double )mDepthvalue));
			if (0 == mIndex) {
				nGroupIndex = 0;
			}
			int startIndexOfGroup = 0;
			int nNextLayer = (int) Math.pow(2, mDepthvalue + 1);
			int nNextHalfLayer = (int)(0.5 * nNextLayer);
			startIndexOfGroup = (nGroupIndex / nNextHalfLayer) * nNextHalfLayer;

			// set the QuadTreeNode's children
			mArrChildrenIndex[LB] = startindex + startIndexOfGroup * 4 + (nGroupIndex - startIndexOfGroup) * 2;
			mArrChildrenIndex[RB] = mArrChildrenIndex[LB] + 1;
			mArrChildrenIndex[LT] = mArrChildrenIndex[LB] + nNextLayer;
			mArrChildrenIndex[RT] = mArrChildrenIndex[LT] + 1;

			// The array must already hold node objects at these indices. Children get their mIndex
			// here, so parents must be set up before their children call setChildren.
			mChildren[LB] = pArrayNodePtr[mArrChildrenIndex[LB]];
			mChildren[RB] = pArrayNodePtr[mArrChildrenIndex[RB]];
			mChildren[LT] = pArrayNodePtr[mArrChildrenIndex[LT]];
			mChildren[RT] = pArrayNodePtr[mArrChildrenIndex[RT]];

			mChildren[LB].mIndex = mArrChildrenIndex[LB];
			mChildren[RB].mIndex = mArrChildrenIndex[RB];
			mChildren[LT].mIndex = mArrChildrenIndex[LT];
			mChildren[RT].mIndex = mArrChildrenIndex[RT];
			
			// set children's rect
			float minx = mMapBoundRect.xmin;
			float maxx = mMapBoundRect.xmax;
			float miny = mMapBoundRect.ymin;
			float maxy = mMapBoundRect.ymax;
			float midx = minx + 0.5f * mMapBoundRect.width();
			float midy = miny + 0.5f * mMapBoundRect.height();

			// LB takes low x and low y, and LT the upper half in y. setData changes the existing
			// rects in place.
			mChildren[LB].mMapBoundRect.setData(minx, miny, midx, midy);
			mChildren[RB].mMapBoundRect.setData(midx, miny, maxx, midy);
			mChildren[LT].mMapBoundRect.setData(minx, midy, midx, maxy);
			mChildren[RT].mMapBoundRect.setData(midx, midy, maxx, maxy);
		} // if has child node
	} // ~setChildren
	
	public boolean isFullyContainRect(Rect2dFloat pOtherRect) {
		return mMapBoundRect.isFullyContainRect(pOtherRect);
	}
	
	public boolean isContainPoint(Point2dFloat pPoint) {
		return mMapBoundRect.isContainPoint(pPoint);
	}
	
	/**
	 * Needs mMinBoundRect filled by generatePathWithXmetersPerDeg6, and returns the index of the
	 * storing node. Children are tried in LB, RB, LT, RT order and the first full container wins.
	 * With root bounds 0..100, a 10..20 square goes to LB (0..50), then LB (0..25), then stays
	 * there because neither 0..12.5 nor 12.5..25 contains it.
	 */
	public int insertRenderObj(IndoorRenderObj pRenderObj) {
		// 判断是否是最后一层，保道当前的node中
		Rect2dFloat rect = pRenderObj.mIndoorObj.mMinBoundRect;
		if (4 == (mDepthvalue + 1)) {
			mRenderObjList.add(pRenderObj);
			return mIndex;
		}
		// 判断该box是否包含在某个子nodebox里
		// 先检测在哪个box中（如果同时包含在多个子box中的，保留在当前node中）
		// lb box.
		if (mChildren[QuadtreeNode.LB].isFullyContainRect(rect)) {
			return mChildren[QuadtreeNode.LB].insertRenderObj(pRenderObj);
		}
		// rb box
		if (mChildren[QuadtreeNode.RB].isFullyContainRect(rect)) {
			return mChildren[QuadtreeNode.RB].insertRenderObj(pRenderObj);
		}
		// lt box
		if (mChildren[QuadtreeNode.LT].isFullyContainRect(rect)) {
			return mChildren[QuadtreeNode.LT].insertRenderObj(pRenderObj);
		}
		// rt box
		if (mChildren[QuadtreeNode.RT].isFullyContainRect(rect)) {
			return mChildren[QuadtreeNode.RT].insertRenderObj(pRenderObj);
		}
		
		mRenderObjList.add(pRenderObj);
		return mIndex;
	}
	
	/**
	 * Index, depth and bounds are kept; setChildren must run again before inserting.
	 */
	public void clear() {
		
		mArrChildrenIndex[LB] = 0;
		mArrChildrenIndex[RB] = 0;
		mArrChildrenIndex[LT] = 0;
		mArrChildrenIndex[RT] = 0;
		mChildren[LB] = null;
		mChildren[RB] = null;
		mChildren[LT] = null;
		mChildren[RT] = null;
		if (mRenderObjList !=null) {
			mRenderObjList.clear();
		}
	}

	/**
	 * Children must already be linked by setChildren. New rect objects replace the old ones, so
	 * references to the previous rects no longer follow the node.
	 */
	public void setChildrenMapBound(int offset) {
		if (4 == (mDepthvalue + 1)) {
			return;
		}
		// set children's rect
		float minx = mMapBoundRect.xmin;
		float maxx = mMapBoundRect.xmax;
		float miny = mMapBoundRect.ymin;
		float maxy = mMapBoundRect.ymax;
		float midx = minx + 0.5f * mMapBoundRect.width();
		float midy = miny + 0.5f * mMapBoundRect.height();

		mChildren[LB].mMapBoundRect = new Rect2dFloat(minx, miny, midx, midy);
		mChildren[RB].mMapBoundRect = new Rect2dFloat(midx, miny, maxx, midy);
		mChildren[LT].mMapBoundRect = new Rect2dFloat(minx, midy, midx, maxy);
		mChildren[RT].mMapBoundRect = new Rect2dFloat(midx, midy, maxx, maxy);
	}
}
