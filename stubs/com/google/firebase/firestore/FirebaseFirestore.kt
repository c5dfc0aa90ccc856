/*
 * Stand-in for Cloud Firestore, a server that can't be had here: a small document store in
 * memory. Documents are kept as field maps, so each read builds fresh objects, and tasks complete
 * on the main looper as Firestore's do.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

private typealias Fields = Map<String, Any?>

class FirebaseFirestore private constructor() {

    private val collections = HashMap<String, LinkedHashMap<String, Fields>>()

    fun collection(collectionPath: String) =
        CollectionReference(collections.getOrPut(collectionPath) { LinkedHashMap() })

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance ?: FirebaseFirestore().also { instance = it }
    }
}

class CollectionReference internal constructor(private val documents: LinkedHashMap<String, Fields>) {

    fun document(documentPath: String) = DocumentReference(documents, documentPath)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(documents.values.map { DocumentSnapshot(it) }))
}

class DocumentReference internal constructor(
    private val documents: LinkedHashMap<String, Fields>,
    val id: String
) {

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(documents[id]))

    /** Replaces the whole document with the fields of [data], an object or a map. */
    fun set(data: Any): Task<Void?> {
        @Suppress("UNCHECKED_CAST")
        documents[id] = toValue(data) as Fields
        return Tasks.forResult(null)
    }

    /** Changes the given fields of an existing document; fails when there is none. */
    fun update(data: Map<String, Any>): Task<Void?> {
        val fields = documents[id]
            ?: return Tasks.forException(Exception("NOT_FOUND: No document to update: $id"))
        documents[id] = fields + data.mapValues { toValue(it.value) }
        return Tasks.forResult(null)
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean
        get() = documents.isEmpty()
}

class DocumentSnapshot internal constructor(private val fields: Fields?) {

    fun exists() = fields != null

    /** Builds the object with the constructor that takes every field, by parameter name. */
    fun <T> toObject(valueType: Class<T>): T? = fields?.let { valueType.cast(fromFields(it, valueType)) }
}

private fun toValue(value: Any?): Any? = when (value) {
    // Numbers keep their own type here, whereas Firestore reads whole numbers back as Long.
    null, is String, is Number, is Boolean -> value
    is Map<*, *> -> value.entries.associate { it.key.toString() to toValue(it.value) }
    is Collection<*> -> value.map { toValue(it) }
    else -> value.javaClass.declaredFields
        .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
        .associate { it.isAccessible = true; it.name to toValue(it.get(value)) }
}

private fun fromFields(fields: Fields, type: Class<*>): Any {
    // Firestore instead needs a no-argument constructor and fills the fields or setters.
    val constructor = type.declaredConstructors.filter { !it.isSynthetic }.maxBy { it.parameterCount }
    val args = constructor.parameters.map { fromValue(fields[it.name], it.parameterizedType) }
    return constructor.newInstance(*args.toTypedArray())
}

@Suppress("UNCHECKED_CAST")
private fun fromValue(value: Any?, type: Type): Any? {
    val raw = rawClass(type)
    return when {
        value == null && raw.isPrimitive -> java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(raw, 1), 0)
        value is Number && (raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType) -> value.toDouble()
        value is Map<*, *> && !Map::class.java.isAssignableFrom(raw) -> fromFields(value as Fields, raw)
        value is List<*> && type is ParameterizedType -> value.map { fromValue(it, type.actualTypeArguments[0]) }
        else -> value
    }
}

private fun rawClass(type: Type): Class<*> = when (type) {
    is Class<*> -> type
    is ParameterizedType -> rawClass(type.rawType)
    is WildcardType -> rawClass(type.upperBounds[0])
    else -> Any::class.java
}
