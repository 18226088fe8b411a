public final class ResourceLoader2 {
   public static byte[] loadResource(int id) {
      // For ids passing both mask tests, the base entry is loaded recursively and merged with a
      // patch entry from the index table. With no patch, the base is returned unchanged.
      if ((id & 520093696) == 100663296) {
         int index = id & 0x7fff;
         if ((id & 16711680) == 0) {
            int baseId = ResourceLoader.indexTable[index];
            int patchId = ResourceLoader.indexTable[index + 2];
            byte[] base = loadResource(baseId);
            byte[] patch = ResourceLoader.loadBytes(patchId);
            if (patch == null) {
               return base;
            }

            return ByteBlocks.mergeBlock(base, patch);
         }
      }

      return ResourceLoader.loadBytes(id);
   }
}
