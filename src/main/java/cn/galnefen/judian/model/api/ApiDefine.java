/*
 * An empty interface with no members; it declares no endpoints.
 */
package cn.galnefen.judian.model.api;

public interface ApiDefine {
}
