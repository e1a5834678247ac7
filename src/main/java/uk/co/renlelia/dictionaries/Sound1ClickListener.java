/*
 * Sound row click handler bound to the SOUND1 file type, with a purchase prompt.
 */
package uk.co.renlelia.dictionaries;

final class Sound1ClickListener extends ProductSoundListener {
    Sound1ClickListener(ProductFragment fragment, LaunchViewHolder launch) {
        super(fragment, DictType.SOUND1, launch);
    }
}
