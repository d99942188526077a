package com.dormerex.app;

/**
 * 配置文件
 * 
 * @Title: AppConfiguration.java
 */
public class AppConfiguration {

}
