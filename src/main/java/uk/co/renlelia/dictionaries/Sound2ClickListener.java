/*
 * Sound row click handler bound to the SOUND2 file type, with a purchase prompt.
 */
package uk.co.renlelia.dictionaries;

final class Sound2ClickListener extends ProductSoundListener {
    Sound2ClickListener(ProductFragment fragment, LaunchViewHolder launch) {
        super(fragment, DictType.SOUND2, launch);
    }
}
