// Stand-in for xUtils 2 (com.lidroid.xutils), not served: DbUtils reads this annotation: the id field (a field named id or _id is the id without it); an int or long id is assigned by SQLite.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
