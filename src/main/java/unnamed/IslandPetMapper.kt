package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** Maps a widget code (also saved as the island's pet name) to its island pet. */
object IslandPetMapper {
    fun toPetEnum(widgetCode: String): IslandPetEnum =
        if (widgetCode.isEmpty()) IslandPetEnum.Null
        else IslandPetEnum.values().firstOrNull { it.widgetCode == widgetCode } ?: IslandPetEnum.Null

    fun toIslandPet(petName: String): IslandPetEnum = toPetEnum(petName)
}
