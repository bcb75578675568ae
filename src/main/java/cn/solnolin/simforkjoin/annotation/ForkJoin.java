/*
 * Runtime method annotation carrying the slice size, an executor bean name and a return flag for
 * splitting a list.
 */
package cn.solnolin.simforkjoin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ForkJoin {

    int threshold() default 400;//每个切片的数据条数，默认是400条数据一个切片

    // Empty means ContextTask uses the defaultExecutor bean.
    String executor() default "";

    boolean isReturn() default true;

}
