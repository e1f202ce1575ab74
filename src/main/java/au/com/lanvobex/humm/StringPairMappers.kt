package au.com.lanvobex.humm

import com.wellenix.ides.data.StringPair

/** Kotlin form of [StringPairMapper.toPairs], as DocumentProcessingService calls it. */
internal fun HashMap<String, String>.toPairs(): Array<StringPair> = StringPairMapper.toPairs(this)
