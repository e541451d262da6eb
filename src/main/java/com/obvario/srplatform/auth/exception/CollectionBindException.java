/*
 * Unchecked exception that holds only a message; main just throws one, so running the class ends
 * with it uncaught.
 */
package com.obvario.srplatform.auth.exception;

/**
 * 数据库表列独立唯一命名绑定  
 */

public class CollectionBindException extends RuntimeException
{
    public CollectionBindException(String message)
    {
        super(message);
    }
    public static void main(String[] args) {
    	throw new CollectionBindException("集合序号:1重复");
    
    }
}
