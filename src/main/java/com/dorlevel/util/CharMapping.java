/*
 * Index with digit - '2': '7' gives index 5, "pqrsPQRS"; '0' and '1' have no entry.
 */
package com.dorlevel.util;

/**
 * 拨号键盘数字 2-9 对应的字母（下标 = 数字 - '2'）
 */
public class CharMapping {

    public static final String[] digitLetters = {
            "abcABC", "defDEF", "ghiGHI", "jklJKL",
            "mnoMNO", "pqrsPQRS", "tuvTUV", "wxyzWXYZ"
    };
}
