// Stand-in for xUtils 2 (com.lidroid.xutils), not served: DbUtils reads this annotation: a field holding another entity, stored as the value of that entity's column foreign in this column.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
    String column();

    String foreign();
}
