/*
 * Returns the bean registered as "IUnifyDBSqlImpl" in the framework bean factory, cast to
 * IUnifyDBSql.
 */
package com.obvario.srplatform.common.utils.unifysql;

import com.obvario.core.context.FrameBeanFactory;

/**
 * 获取统一的API 调用当前配置的数据库
 *
 */
public class UnifyDBSqlFactory {

    /**
     * 目前支持Oracle,DB2
     *
     * @return
     */
    public static IUnifyDBSql getIUnifyDBSqlImpl() {
        return (IUnifyDBSql) FrameBeanFactory.getBean("IUnifyDBSqlImpl");
    }
}
