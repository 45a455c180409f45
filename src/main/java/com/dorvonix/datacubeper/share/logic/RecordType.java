/*
 * String constants for the record lists, each value equal to its own field name, used as the type
 * that a record list sends with its request.
 */
package com.dorvonix.datacubeper.share.logic;

/**
 * The record lists RecordListActivity shows, sent as the request key type.
 */
public class RecordType {

    public static final String yibao_all = "yibao_all";//易宝收款
    public static final String online_all = "online_all";//线上分润
    public static final String leshua_pos_all = "leshua_pos_all";//乐刷POS分润
    public static final String zhongfu_pos_all = "zhongfu_pos_all";//中付POS分润
}
