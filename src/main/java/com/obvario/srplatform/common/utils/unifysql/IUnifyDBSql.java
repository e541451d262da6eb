package com.obvario.srplatform.common.utils.unifysql;

/**
 * 统一各种数据库各器API 名称。目前支持Oracle,DB2只需添加不同的UnifyDBSql4DBName 即可扩展
 *
 */
public interface IUnifyDBSql {
    /**
     * 获取字段长度
     *
     * @param fieldName
     * @return string type
     */
    public String length(String fieldName);

    /**
     * 截取字符串
     *
     * @param fieldName
     * @param start
     * @param end
     * @return
     */
    public String subString(String fieldName, int start, int end);

    /**
     * 数字转成字符串
     *
     * @param fieldName
     * @return string type
     */
    public String number2String(String fieldName);

    /**
     * 时间型转成字符串
     *
     * @param fieldName
     * @return string type
     */
    public String dateTime2String(String fieldName);

    /**
     * 日期型转成字符串
     *
     * @param fieldName
     * @return string type
     */
    public String date2String(String fieldName);

    /**
     * 字符串转成日期型
     *
     * @param value
     * @return
     */
    public String valueString2Date(String value);

    /**
     * 字符串转成时间型
     *
     * @param value
     * @return
     */
    public String valueString2DateTime(String value);

    /**
     * 判断字段是否为空，为空返回一个指定的值 default val
     *
     * @param fieldName
     * @param defaultVal
     * @return
     */
    public String isNull(String fieldName, String defaultVal);

    /**
     * 判断字段是否为空，为空返回 -1
     *
     * @param fieldName
     * @return
     */
    public String isNull(String fieldName);

    /**
     * 获取系统时间
     *
     * @return
     */
    public String getSysDate();

    /**
     * 日期加减指定秒数
     *
     * @param fieldName
     * @param appendSec
     * @return
     */
    public String dateAddSecond(String fieldName, String appendSec);
    
    /**
     * 在字符串中查找字符串的第num位置
     * @param str 字符串
     * @param str2 子字符串
     * @param num 位置
     * @return
     */
    public String inStr(String str, String str2, int num);
}
