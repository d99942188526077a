package com.mitano.aim.boxuehui.item;

/**
 * 特惠详情里的商家赠品项（shop_present）；详情页未读取其字段
 */
public class OptimalCourseDetailShopEntity {
}
