// Stand-in for the (unavailable) AGConnect SDK class: marks a service class of which one instance serves all callers.
package com.huawei.agconnect.annotation

@Target(AnnotationTarget.CLASS)
annotation class Singleton
