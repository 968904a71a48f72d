package cn.galnefen.photolib.judian;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记图像库自己改写过的触摸处理代码（与原手势库行为不同的地方）。
 * Only a marker for readers; nothing reads it at run time.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JudianLint {
}
